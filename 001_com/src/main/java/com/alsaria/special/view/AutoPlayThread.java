/*
 * While topView.playing stays true, sends message 0 to topView's handler every five seconds; an
 * interrupt ends the loop.
 */
package com.alsaria.special.view;

/**
 * 自动播放线程
 **/

class AutoPlayThread extends Thread {

    SpecialDetailTopView topView;

    @Override
    public void run() {
        while (topView.playing) {
            try {
                Thread.sleep(5000);
                topView.handler.sendEmptyMessage(0);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

}
