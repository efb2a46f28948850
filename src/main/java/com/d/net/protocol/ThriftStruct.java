/*
 * Base for Thrift messages: each subclass constructor names its public members, and these are
 * resolved once through reflection. read walks the incoming struct, stores values whose id and
 * wire type match a known field, and skips everything else. write emits every non-null field
 * followed by a stop marker. Only int maps to i32, and every other member type is treated as
 * string.
 */
package com.d.net.protocol;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * 协议消息的公共部分：按子类给出的字段表（字段号 = 下标 + 1）读写 thrift 结构。
 * 字段是子类的 public int / String 成员。
 */
public abstract class ThriftStruct implements TBase<ThriftStruct, ThriftStruct.Field> {

    public static final class Field implements TFieldIdEnum {

        private final short id;
        private final java.lang.reflect.Field member;

        Field(short id, java.lang.reflect.Field member) {
            this.id = id;
            this.member = member;
        }

        @Override
        public short getThriftFieldId() {
            return id;
        }

        @Override
        public String getFieldName() {
            return member.getName();
        }

        byte type() {
            // Any member type other than int is reported as STRING.
            return member.getType() == int.class ? TType.I32 : TType.STRING;
        }
    }

    private final Field[] fields;

    protected ThriftStruct(String... names) {
        fields = new Field[names.length];
        try {
            for (int i = 0; i < names.length; i++) {
                // getField finds only public members, including inherited ones; a missing or
                // non-public name makes construction throw IllegalStateException.
                fields[i] = new Field((short) (i + 1), getClass().getField(names[i]));
            }
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void read(TProtocol in) throws TException {
        in.readStructBegin();
        while (true) {
            TField field = in.readFieldBegin();
            if (field.type == TType.STOP) {
                break;
            }
            Field known = fieldForId(field.id);
            // A type mismatch is skipped rather than rejected, so that field keeps its previous
            // value.
            if (known != null && known.type() == field.type) {
                setFieldValue(known, field.type == TType.I32 ? (Object) in.readI32() : in.readString());
            } else {
                TProtocolUtil.skip(in, field.type);
            }
            in.readFieldEnd();
        }
        in.readStructEnd();
    }

    @Override
    public void write(TProtocol out) throws TException {
        out.writeStructBegin(new TStruct(getClass().getSimpleName()));
        for (Field field : fields) {
            Object value = getFieldValue(field);
            // int fields never box to null, so they are always written, even when 0; only null
            // strings are left out.
            if (value == null) {
                continue;
            }
            out.writeFieldBegin(new TField(field.getFieldName(), field.type(), field.id));
            if (value instanceof Integer) {
                out.writeI32((Integer) value);
            } else {
                out.writeString((String) value);
            }
            out.writeFieldEnd();
        }
        out.writeFieldStop();
        out.writeStructEnd();
    }

    @Override
    public Field fieldForId(int fieldId) {
        // Ids outside 1..fields.length return null, which read treats as an unknown field.
        return fieldId >= 1 && fieldId <= fields.length ? fields[fieldId - 1] : null;
    }

    @Override
    public boolean isSet(Field field) {
        // Always true for int fields, because their boxed value is never null.
        return getFieldValue(field) != null;
    }

    @Override
    public Object getFieldValue(Field field) {
        try {
            return field.member.get(this);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void setFieldValue(Field field, Object value) {
        try {
            // Reflection cannot store null into a primitive, so null becomes 0 for int fields;
            // string fields accept null.
            field.member.set(this, value == null && field.type() == TType.I32 ? 0 : value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public ThriftStruct deepCopy() {
        try {
            // Needs an accessible no-arg constructor. The copy shares String values, which are
            // immutable.
            ThriftStruct copy = getClass().newInstance();
            for (Field field : fields) {
                copy.setFieldValue(field, getFieldValue(field));
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void clear() {
        // Resets ints to 0 and strings to null through setFieldValue.
        for (Field field : fields) {
            setFieldValue(field, null);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public int compareTo(ThriftStruct other) {
        // Orders by class name first; fields are compared only for the same class, and null sorts
        // before any value.
        int result = getClass().getName().compareTo(other.getClass().getName());
        for (int i = 0; result == 0 && i < fields.length; i++) {
            Comparable<Object> mine = (Comparable<Object>) getFieldValue(fields[i]);
            Object theirs = other.getFieldValue(fields[i]);
            result = mine == null ? (theirs == null ? 0 : -1) : (theirs == null ? 1 : mine.compareTo(theirs));
        }
        return result;
    }
}
