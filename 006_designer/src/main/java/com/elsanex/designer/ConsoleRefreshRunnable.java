package com.elsanex.designer;

/** Creates the console's colours; run on the display thread. */
final class ConsoleRefreshRunnable implements Runnable {
    private final ReportConsole console;

    ConsoleRefreshRunnable(ReportConsole console) {
        this.console = console;
    }

    public void run() {
        console.createStreams();
    }
}
