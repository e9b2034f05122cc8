/*
 * registerAllExtensions has an empty body, so calling it adds nothing to the registry.
 */
package firestore.proto;

import com.google.protobuf.ExtensionRegistryLite;

public final class ListenProtoRegistrar {
   public static void registerAllExtensions(ExtensionRegistryLite registry) {
   }
}
