/*
 * A Runnable that finishes the new-user guide activity when it runs.
 */
package com.lordenia.eshop.activity;

final class GuideNewFinishTask implements Runnable {

    /** 新手引导页 */
    private GuideNewActivity guideNewActivity;

    /**
     * 构造函数
     *
     * @param activity
     *          新手引导页
     */
    GuideNewFinishTask(GuideNewActivity activity) {
        guideNewActivity = activity;
    }

    @Override
    public void run() {
        guideNewActivity.finish();
    }
}
