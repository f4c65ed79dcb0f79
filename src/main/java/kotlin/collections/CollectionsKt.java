/*
 * Static entry points, each delegating to one Kotlin standard collection function and returning
 * its result.
 */
package kotlin.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public final class CollectionsKt extends CollectionsKt___CollectionsKt {
    public static void a(ArrayList arrayList, List list) {
        CollectionsKt__MutableCollectionsKt.addAll(arrayList, list);
    }

    public static int b(Collection collection) {
        // 10 is only the fallback for arguments that are not collections; this parameter is typed
        // Collection, so its size is returned.
        return CollectionsKt__IterablesKt.collectionSizeOrDefault(collection, 10);
    }

    public static Set c(ArrayList arrayList) {
        return CollectionsKt___CollectionsKt.toSet(arrayList);
    }

    public static List d(List list, ArrayList arrayList) {
        // zip pairs elements by index and stops at the shorter list, so lists of sizes 3 and 2
        // give 2 pairs.
        return CollectionsKt___CollectionsKt.zip(list, arrayList);
    }
}
