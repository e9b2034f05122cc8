/*
 * Getters shared by a lite message and its builder: a batch id, a local write Timestamp, and two
 * repeated Firestore Write fields, writes and baseWrites. Each is readable as a list, a count, or
 * by an index from 0 to its count minus one.
 */
package firestore.proto;

import com.google.firestore.v1.Write;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Timestamp;

import java.util.List;

public interface WriteBatchOrBuilder extends MessageLiteOrBuilder {
   Write getBaseWrites(int index);

   int getBaseWritesCount();

   List<Write> getBaseWritesList();

   int getBatchId();

   Timestamp getLocalWriteTime();

   Write getWrites(int index);

   int getWritesCount();

   List<Write> getWritesList();

   boolean hasLocalWriteTime();
}
