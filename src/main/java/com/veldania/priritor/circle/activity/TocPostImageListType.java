/*
 * Gson type token for List<String>. It lets Gson keep the generic element type when parsing a JSON
 * string array.
 */
package com.veldania.priritor.circle.activity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class TocPostImageListType extends TypeToken<List<String>>
{
    final TocPostsInfoActivity activity;
    
    TocPostImageListType(final TocPostsInfoActivity activity) {
        this.activity = activity;
    }
}
