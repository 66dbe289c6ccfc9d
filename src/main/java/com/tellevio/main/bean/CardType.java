/*
 * Names each card kind the app handles as one constant, DEFAULT included.
 */
package com.tellevio.main.bean;

public enum CardType {
    AMAZON,GOOGLE, ITUNES,PAYPAL, XBOX, LOL, BATTLE,STREAM,DEFAULT,CR,ETSY,WHOLEFOOD,HULU,GROUPON,COC,TARGET,G2A,SPOTIFY,MACY,NETFLIX,WALMART,PANDORA,OW,PMC,PMB,PME,PMI,SOUNDCLOUD
}
