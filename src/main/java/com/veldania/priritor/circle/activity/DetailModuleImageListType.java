/*
 * Gson TypeToken subclass that captures List<String>, so JSON string arrays are parsed with their
 * element type kept.
 */
package com.veldania.priritor.circle.activity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class DetailModuleImageListType extends TypeToken<List<String>>
{
  final DetailModuleActivity activity;

  DetailModuleImageListType(DetailModuleActivity activity)
  {
    this.activity = activity;
  }
}
