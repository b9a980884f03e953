/**
 * Creates a FacileWinIT for the given FacileApp, passing itself in, and calls facileShow when run
 * on a thread.
 */
public class FacileWinThreadIT implements Runnable {
    public FacileWinIT win;
    public boolean ended = false;
    public boolean changeLang = false;

    public FacileWinThreadIT (FacileApp fa) {
        win = new FacileWinIT(fa, this);
    }

    @Override
    public void run () {
        win.facileShow();
    }
}
