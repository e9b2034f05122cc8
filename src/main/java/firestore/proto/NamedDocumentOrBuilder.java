/*
 * Getters shared by a lite protobuf message and its builder: a name, as String or ByteString, and
 * a read-time Timestamp whose presence hasReadTime reports.
 */
package firestore.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Timestamp;

public interface NamedDocumentOrBuilder extends MessageLiteOrBuilder {
   String getName();

   ByteString getNameBytes();

   Timestamp getReadTime();

   boolean hasReadTime();
}
