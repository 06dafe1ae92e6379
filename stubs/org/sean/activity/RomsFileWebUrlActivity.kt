// Stand-in for org.sean's RomsFileWebUrlActivity, from a code base that cannot be had: the same screen as WebActivity.
package org.sean.activity

class RomsFileWebUrlActivity : WebActivity()
