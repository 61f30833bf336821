package com.velnofen.torvarel.user.event

/** Posted on the EventBus; subscribers reload what the change touches. */
class UpdateUserInfoEvent
