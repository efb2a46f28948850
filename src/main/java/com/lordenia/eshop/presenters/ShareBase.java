package com.lordenia.eshop.presenters;

/**
 * Plus，Facebook，Instagram，twitter
 */
public abstract class ShareBase {

}
