/*
 * Empty marker interface that gives the view callback interfaces a shared supertype.
 */
package com.lordenia.eshop.presenters.viewinface;

public interface MvpView {

    //注：这个接口可以没有方法
}
