package com.qualefen.tv.db;

/**
 * 数据库实体基类, _id 为表的主键
 */
public class DbEntity {
    protected long _id;

    public long get_id() {
        return _id;
    }
}
