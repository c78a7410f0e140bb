// Stand-in for the host platform: what hands out database sessions.
package com.fr.stable.db;

import com.fr.stable.db.session.DBSession;

public interface DBProvider {

    DBSession openSession() throws Exception;
}
