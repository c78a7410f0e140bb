// Stand-in for the host platform: metamodel of AbstractMessage.
package com.fr.log.message;

import com.fr.third.javax.persistence.metamodel.SingularAttribute;
import com.fr.third.javax.persistence.metamodel.StaticMetamodel;

import java.util.Date;

@StaticMetamodel(AbstractMessage.class)
public abstract class AbstractMessage_ {

    public static volatile SingularAttribute<AbstractMessage, Date> time;
}
