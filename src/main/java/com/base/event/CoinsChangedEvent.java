package com.base.event;

public class CoinsChangedEvent {
}
