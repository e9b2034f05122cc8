/*
 * Finds and decodes every QR symbol in one binarised image, then joins the parts of a
 * structured-append message into one result. decodeMultiple runs the multi-symbol detector and
 * decodes each detection with the decoder inherited from QRCodeReader. It tags each result with
 * byte segments, error-correction level, and any sequence number and parity. mergeStructuredAppend
 * then sorts the tagged parts with SequenceComparator and concatenates their text and bytes,
 * keeping untagged results as they were.
 */
package qrcode.multi;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;

import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.DetectorResult;

import com.google.zxing.qrcode.decoder.QRCodeDecoderMetaData;

import com.google.zxing.multi.qrcode.detector.MultiDetector;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import com.google.zxing.multi.MultipleBarcodeReader;

import com.google.zxing.qrcode.QRCodeReader;

public final class QrCodeMultiReader extends QRCodeReader implements MultipleBarcodeReader {
   /**
    * Shared zero-length arrays. emptyResults is returned when nothing decodes, so callers get an
    * empty array rather than null. noPoints is the location given to a joined result, which spans
    * several symbols.
    */
   public static final Result[] emptyResults;
   public static final ResultPoint[] noPoints;

   static {
      ResultPoint[] points = new ResultPoint[0];
      noPoints = points;
      Result[] results = new Result[0];
      emptyResults = results;
   }

   // Joins structured-append parts, ordered by sequence number, into one result in their place
   public static List<Result> mergeStructuredAppend(List<Result> results) {
      // The outer loop only looks for the first tagged result. Once one is seen, the body builds
      // the whole answer and returns, so it runs at most once.
      for (Result result : results) {
         if (!result.getResultMetadata().containsKey(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE)) {
            continue;
         }

         // The output keeps every unsequenced input result and appends the combined one in place
         // of the parts at the end.
         List<Result> merged = new ArrayList<>();
         List<Result> sequenced = new ArrayList<>();
         for (Result other : results) {
            if (other.getResultMetadata().containsKey(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE)) {
               sequenced.add(other);
            } else {
               merged.add(other);
            }
         }

         // Sorting puts parts in sequence order whatever order they were found in; sequence 1 then
         // 0 becomes 0, 1.
         Collections.sort(sequenced, new SequenceComparator());
         StringBuilder text = new StringBuilder();
         // Two passes: the first sums lengths so each array is sized exactly, and the second
         // copies. Parts of 2 and 3 raw bytes give a 5-byte array, with the sequence-0 part in
         // bytes 0 to 1 and the next part in bytes 2 to 4.
         int rawBytesLength = 0;
         int segmentsLength = 0;

         for (Result part : sequenced) {
            text.append(part.getText());
            rawBytesLength += part.getRawBytes().length;
            if (part.getResultMetadata().containsKey(ResultMetadataType.BYTE_SEGMENTS)) {
               for (byte[] segment : (Iterable<byte[]>) part.getResultMetadata().get(ResultMetadataType.BYTE_SEGMENTS)) {
                  segmentsLength += segment.length;
               }
            }
         }

         byte[] rawBytes = new byte[rawBytesLength];
         byte[] segments = new byte[segmentsLength];
         int rawOffset = 0;
         int segmentOffset = 0;

         for (Result part : sequenced) {
            System.arraycopy(part.getRawBytes(), 0, rawBytes, rawOffset, part.getRawBytes().length);
            rawOffset += part.getRawBytes().length;
            if (part.getResultMetadata().containsKey(ResultMetadataType.BYTE_SEGMENTS)) {
               for (byte[] segment : (Iterable<byte[]>) part.getResultMetadata().get(ResultMetadataType.BYTE_SEGMENTS)) {
                  System.arraycopy(segment, 0, segments, segmentOffset, segment.length);
                  segmentOffset += segment.length;
               }
            }
         }

         // The joined result carries no points and no error-correction level, sequence or parity,
         // so a later merge call leaves it alone.
         Result combined = new Result(text.toString(), rawBytes, noPoints, BarcodeFormat.QR_CODE);
         // The segments of all parts are concatenated into one array, stored only if some part had
         // any.
         if (segmentsLength > 0) {
            Collection<byte[]> byteSegments = new ArrayList<>();
            byteSegments.add(segments);
            combined.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
         }

         merged.add(combined);
         return merged;
      }

      // With no tagged result, the same list object passed in comes back, not a copy.
      return results;
   }

   @Override
   public Result[] decodeMultiple(BinaryBitmap image) throws NotFoundException {
      return this.decodeMultiple(image, null);
   }

   @Override
   public Result[] decodeMultiple(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NotFoundException {
      List<Result> results = new ArrayList<>();

      // A NotFoundException from binarising or detection leaves the method. Only ReaderExceptions
      // from decoding one detection are caught, so one bad symbol does not lose the rest.
      for (DetectorResult detection : new MultiDetector(image.getBlackMatrix()).detectMulti(hints)) {
         try {
            DecoderResult decoderResult = this.getDecoder().decode(detection.getBits(), hints);
            ResultPoint[] points = detection.getPoints();
            // For a symbol read mirrored, the decoder's metadata reorders the corner points before
            // they go into the result.
            if (decoderResult.getOther() instanceof QRCodeDecoderMetaData) {
               QRCodeDecoderMetaData callback = (QRCodeDecoderMetaData) decoderResult.getOther();
               callback.applyMirroredCorrection(points);
            }

            Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(), points, BarcodeFormat.QR_CODE);
            List byteSegments = decoderResult.getByteSegments();
            if (byteSegments != null) {
               result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
            }

            String errorCorrectionLevel = decoderResult.getECLevel();
            if (errorCorrectionLevel != null) {
               result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, errorCorrectionLevel);
            }

            if (decoderResult.hasStructuredAppend()) {
               // Stored as Integer, which the cast in SequenceComparator relies on.
               result.putMetadata(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE, Integer.valueOf(decoderResult.getStructuredAppendSequenceNumber()));
               result.putMetadata(ResultMetadataType.STRUCTURED_APPEND_PARITY, Integer.valueOf(decoderResult.getStructuredAppendParity()));
            }

            results.add(result);
         } catch (ReaderException e) {
            // codes that fail to decode are skipped
         }
      }

      if (results.isEmpty()) {
         return emptyResults;
      }

      List<Result> merged = mergeStructuredAppend(results);
      Result[] array = new Result[merged.size()];
      return merged.toArray(array);
   }

   /**
    * Orders results by ascending structured-append sequence number; Integer.compare avoids the
    * overflow a subtraction could give. Every compared result must hold that key: a missing value
    * is null, and unboxing it throws NullPointerException. mergeStructuredAppend sorts only
    * results that have it.
    */
   public static final class SequenceComparator implements Serializable, Comparator<Result> {
      private SequenceComparator() {
      }

      @Override
      public int compare(Result first, Result second) {
         return Integer.compare((Integer) first.getResultMetadata().get(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE), (Integer) second.getResultMetadata().get(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE));
      }
   }
}
