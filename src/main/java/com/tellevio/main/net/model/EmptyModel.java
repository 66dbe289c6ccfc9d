package com.tellevio.main.net.model;

/**占位模型*/
public class EmptyModel {
}
