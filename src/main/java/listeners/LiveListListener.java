package listeners;

/**
 * The live list screen as the pager presenter's login view. The presenter only keeps it; it
 * declares no callbacks.
 */
public interface LiveListListener {
}
