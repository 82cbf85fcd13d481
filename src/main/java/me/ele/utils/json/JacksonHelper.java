/*
 * Keeps one ObjectMapper that writes indented JSON, built once and handed to every caller.
 */
package me.ele.utils.json;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

/**
 * 共享的Jackson实例。
 */
public final class JacksonHelper {
    /**
     * A configured ObjectMapper can be shared across threads.
     */
    private static final ObjectMapper PRETTY_MAPPER = new ObjectMapper().enable(SerializationFeature.INDENT_OUTPUT);

    private JacksonHelper() {
    }

    /**
     * 输出带缩进JSON的ObjectMapper。
     */
    public static ObjectMapper getPrettyMapper() {
        return PRETTY_MAPPER;
    }
}
