package flysms;

/**
 * Hears how a queued SMS went: exactly one call for each one.
 */
public interface FlySmsHandler
{
    /**
     * Called from FlySmsPool's own thread, not the UI thread.
     */
    public void onSmsSentSuccess();
    
    public void onSmsSentError(Exception e);
}
