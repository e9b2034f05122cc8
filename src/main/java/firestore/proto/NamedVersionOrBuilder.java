/*
 * Getters shared by a lite message and its builder: a name, as String or ByteString, and a version
 * Timestamp whose presence hasVersion reports.
 */
package firestore.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Timestamp;

public interface NamedVersionOrBuilder extends MessageLiteOrBuilder {
   String getName();

   ByteString getNameBytes();

   Timestamp getVersion();

   boolean hasVersion();
}
