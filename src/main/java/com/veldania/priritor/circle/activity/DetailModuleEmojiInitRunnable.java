/*
 * Runnable that initialises the shared EmojiParser instance, using the activity as its context.
 * The thread it runs on is chosen by whoever posts it.
 */
package com.veldania.priritor.circle.activity;

import emoji.EmojiParser;

final class DetailModuleEmojiInitRunnable
  implements Runnable
{
  final DetailModuleActivity activity;

  DetailModuleEmojiInitRunnable(DetailModuleActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    EmojiParser.getInstance().init(this.activity);
  }
}
