package com.cyralin.common.base;

/**
 * Base of the classes that hold a table's name, columns and CREATE TABLE statement.
 */
public abstract class BaseTableSchema {
}
