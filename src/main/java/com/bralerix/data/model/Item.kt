package com.bralerix.data.model

// A row of a mixed list.
interface Item
