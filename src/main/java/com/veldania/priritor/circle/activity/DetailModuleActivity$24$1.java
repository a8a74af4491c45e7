package com.veldania.priritor.circle.activity;

final class DetailModuleActivity$24$1
  implements Runnable
{
  final DetailModuleActivity$24 listener;

  DetailModuleActivity$24$1(DetailModuleActivity$24 listener)
  {
    this.listener = listener;
  }

  /**
   * pageLoader may be null by the time this delayed run happens, so it is checked first.
   */
  @Override
  public final void run()
  {
    if (this.listener.activity.pageLoader != null)
      this.listener.activity.pageLoader.showNetError();
  }
}
