/*
 * Runnable whose run call terminates the whole process with exit status zero.
 */
package com.zenbevio.lifecycle;

final class ExitRunnable implements Runnable {

    @Override
    public void run() {
        System.exit(0);
    }

}
