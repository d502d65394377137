// Stand-in for the PrettyDialog library's button callback (libs.mjn.prettydialog), which no
// registry serves; written from the app's callers.
package libs.mjn.prettydialog;

public interface PrettyDialogCallback {
    void onClick();
}
