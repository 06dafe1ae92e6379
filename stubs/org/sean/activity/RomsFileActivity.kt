// Stand-in for org.sean's RomsFileActivity, from a code base that cannot be had: the same screen as WebActivity.
package org.sean.activity

class RomsFileActivity : WebActivity()
