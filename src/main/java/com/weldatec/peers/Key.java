package com.weldatec.peers;

/**
 * Key of an engine's peer table: the native pointer of a peer, equal and hashing by that pointer.
 */
final class Key
{
    private int m_pointer;

    Key(int pointer)
    {
        m_pointer = pointer;
    }

    public boolean equals(Object obj)
    {
        return (obj instanceof Key) && ((Key) obj).m_pointer == m_pointer;
    }

    public int hashCode()
    {
        return m_pointer;
    }
}
