/**
 * Creates a FacileWinEN for the given FacileApp, passing itself in, and calls facileShow when run.
 */
public class FacileWinThreadEN implements Runnable {
    FacileWinEN win;
    public boolean ended=false;
    public boolean changeLang = false;

    public FacileWinThreadEN (FacileApp fa) {
        win = new FacileWinEN(fa, this);
    }

    @Override
    public void run () {
        win.facileShow();
    }

}
