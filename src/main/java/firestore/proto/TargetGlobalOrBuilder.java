/*
 * Getters shared by a lite message and its builder: highest listen sequence number, highest target
 * id, target count and a last remote snapshot Timestamp, checked by hasLastRemoteSnapshotVersion.
 */
package firestore.proto;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Timestamp;

public interface TargetGlobalOrBuilder extends MessageLiteOrBuilder {
   long getHighestListenSequenceNumber();

   int getHighestTargetId();

   Timestamp getLastRemoteSnapshotVersion();

   int getTargetCount();

   boolean hasLastRemoteSnapshotVersion();
}
