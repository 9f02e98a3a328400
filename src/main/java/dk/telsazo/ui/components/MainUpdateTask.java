package dk.telsazo.ui.components;

/**
 * Helper class that refreshes the main animation view
 *
 */
final class MainUpdateTask implements Runnable {
    final AnimationViewMain main;

    MainUpdateTask(AnimationViewMain main) {
        this.main = main;
    }

    @Override
    public final void run() {
        main.resizeIcons();
    }
}
