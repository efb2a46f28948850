/*
 * Empty tag object set on each StarListAdapter row.
 */
package com.lordenia.eshop.adapter;

final class StarViewHolder {
}
