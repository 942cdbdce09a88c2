package com.bramelor.tourism.data.model;

public class ShareInviteFriendResponse {
}
