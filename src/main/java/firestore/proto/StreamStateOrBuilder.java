/*
 * Getters shared by a lite message and its builder: the last acknowledged batch id and the last
 * stream token as bytes.
 */
package firestore.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface StreamStateOrBuilder extends MessageLiteOrBuilder {
   int getLastAcknowledgedBatchId();

   ByteString getLastStreamToken();
}
