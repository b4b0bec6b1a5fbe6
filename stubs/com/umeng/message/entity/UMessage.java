package com.umeng.message.entity;

import java.util.Map;

/** Stand-in for the Umeng push SDK's message: its custom text and its extra key-value pairs. */
public class UMessage {
    public String custom;
    public Map<String, String> extra;
}
