// Stand-in: a small replacement of part of the Android support library, written from its callers
// (SubscriptionResult). It applies a subscription's paging options to a loaded list.
package android.support.v4.media;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class MediaBrowserCompatUtils
{

    private static final String PAGE = "android.media.browse.extra.PAGE";
    private static final String PAGE_SIZE = "android.media.browse.extra.PAGE_SIZE";

    /**
     * Returns page PAGE (from 0) of PAGE_SIZE items. Without both options, or with a negative page
     * or a size below 1, the whole list is returned. A page past the end gives an empty list, and
     * a null list stays null.
     */
    static List applyOptions(List list, Bundle options)
    {
        if(list == null || options == null)
            return list;
        int page = options.getInt(PAGE, -1);
        int size = options.getInt(PAGE_SIZE, -1);
        if(page < 0 || size < 1)
            return list;
        long from = (long)page * size;
        if(from >= list.size())
            return Collections.emptyList();
        int to = (int)Math.min(from + size, list.size());
        return new ArrayList(list.subList((int)from, to));
    }
}
