package com.veldania.priritor.circle.activity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Subclassed so Gson keeps the List<String> element type for deserialization.
 */
final class TocPostsInfoActivity$27 extends TypeToken<List<String>>
{
    final TocPostsInfoActivity activity;
    
    TocPostsInfoActivity$27(final TocPostsInfoActivity activity) {
        this.activity = activity;
    }
}
