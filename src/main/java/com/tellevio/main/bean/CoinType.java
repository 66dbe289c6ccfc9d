/*
 * Three coin kinds as enum constants: DailyRewards, Card and S2S.
 */
package com.tellevio.main.bean;

public enum CoinType {
    DailyRewards, Card, S2S
}
