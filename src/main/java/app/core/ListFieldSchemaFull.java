/*
 * Manages repeated fields stored as ProtobufList objects at raw field offsets inside messages.
 * getList swaps an immutable list for a mutable copy before returning it. makeImmutableList
 * freezes the list in place. mergeLists appends the source's elements onto the destination's list.
 */
package app.core;

import java.util.List;

public final class ListFieldSchemaFull extends ListFieldSchemaBase {
  @Override
  public final List getList(Object message, long offset) {
    ProtobufList list = (ProtobufList) UnsafeUtil.getObject(message, offset);

    // Replace an immutable list with a mutable copy.
    if (!list.isMutable()) {
      int size = list.size();
      // Empty lists get capacity 10 and others get double their size, so a list of 4 is copied
      // with room for 8.
      list =
          list.mutableCopyWithCapacity(size == 0
              ? 10
              : size * 2);
      // Writing the copy back means later calls find a mutable list and do not copy again.
      UnsafeUtil.putObject(message, offset, list);
    }

    return list;
  }

  @Override
  public final void makeImmutableList(Object message, long offset) {
    ProtobufList list = (ProtobufList) UnsafeUtil.getObject(message, offset);
    list.makeImmutable();
  }

  @Override
  public final void mergeLists(Object destMessage,
                               Object sourceMessage, long offset) {
    ProtobufList mine = (ProtobufList) UnsafeUtil.getObject(destMessage, offset);
    ProtobufList other = (ProtobufList) UnsafeUtil.getObject(sourceMessage, offset);

    int size1 = mine.size();
    int size2 = other.size();
    // When either list is empty there is nothing to append, and the choice of list is made at the
    // write below.
    if (size1 > 0 && size2 > 0) {
      if (!mine.isMutable()) {
        // Sized to hold both lists: 3 plus 2 elements gives capacity 5.
        mine = mine.mutableCopyWithCapacity(size1 + size2);
      }
      mine.addAll(other);
    }

    // If the destination's list is empty, the destination is given the source's list object
    // itself. For example, with 0 and 3 elements, both messages then share one list.
    UnsafeUtil.putObject(destMessage, offset, size1 > 0 ? mine : other);
  }

  public ListFieldSchemaFull(ListFieldSchemaAccess access) {
    super(null);
  }
}
