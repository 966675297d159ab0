package com.lorvotia.MusicMate.data.event;

/** Bus event without data (a vote/rating prompt may show). */
public class VotEvent {
}
