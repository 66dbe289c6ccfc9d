/*
 * The three notification kinds, each tinted its own color by NewsAdapter.
 */
package com.tellevio.main.bean;

public enum NewsType {
    Order, Balance, Comman
}
