package com.cyralin.common.base;

/**
 * Base of the app's database access classes; each opens and releases AppDbHelper itself.
 */
public abstract class BaseDao {
}
