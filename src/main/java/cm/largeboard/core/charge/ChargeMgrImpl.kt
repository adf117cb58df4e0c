/*
 * Implements ChargeMgr with an empty body and declares no members of its own.
 */
package cm.largeboard.core.charge

import app.charge.ChargeMgr

class ChargeMgrImpl : ChargeMgr
