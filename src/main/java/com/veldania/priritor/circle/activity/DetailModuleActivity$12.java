package com.veldania.priritor.circle.activity;

import emoji.EmojiParser;

final class DetailModuleActivity$12
  implements Runnable
{
  final DetailModuleActivity activity;

  DetailModuleActivity$12(DetailModuleActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Initialises the shared EmojiParser with this activity.
   */
  @Override
  public final void run()
  {
    EmojiParser.getInstance().init(this.activity);
  }
}
