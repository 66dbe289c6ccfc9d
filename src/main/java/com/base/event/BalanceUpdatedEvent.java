package com.base.event;

public class BalanceUpdatedEvent {
}
