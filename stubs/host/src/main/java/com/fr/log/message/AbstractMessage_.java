// Stand-in for the host platform: metamodel of AbstractMessage.
package com.fr.log.message;

public abstract class AbstractMessage_ {
}
