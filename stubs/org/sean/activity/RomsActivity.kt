// Stand-in for org.sean's RomsActivity, from a code base that cannot be had: the same screen as WebActivity.
package org.sean.activity

class RomsActivity : WebActivity()
