package dk.telsazo.ui.components;

final class MeasureCollapsedHeightTask implements Runnable {
    final MeasureHeightTask task;

    MeasureCollapsedHeightTask(MeasureHeightTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // Height of the view beyond the text view itself
        task.view.extraHeight = task.view.getHeight() - task.view.textView.getHeight();
    }
}
