package listeners;

public interface LivePlayCallback {
  
  void onPlayFailed();
  
}
