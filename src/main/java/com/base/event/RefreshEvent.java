package com.base.event;

public class RefreshEvent {
}
